// Stand-in for Baidu Map SDK's MKOLSearchRecord (the SDK is not served by Maven Central): a city offered for
// offline download, with its child cities for a province.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
