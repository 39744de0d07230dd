// Stand-in for the asset Kind of the Qupai video SDK, not served by Maven Central: what sort of asset (filter, music, ...).
package com.duanqu.qupai.asset;

public enum Kind {
    FILTER, MUSIC, MV, DIY, FONT
}
