// Stand-in for the overlay (sticker) OverlayManager of the Qupai video SDK, not served by Maven Central's editor.
package com.duanqu.qupai.widget.overlay;

public class OverlayManager {
}
