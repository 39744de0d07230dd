// Stand-in for QupaiTrackListener of the Qupai video SDK, not served by Maven Central: told how a tracking upload went.
package com.duanqu.qupai.upload;

public interface QupaiTrackListener {
}
