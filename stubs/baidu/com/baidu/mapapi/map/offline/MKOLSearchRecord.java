// Stand-in for the Baidu Map SDK's offline city record (one entry of the offline catalogue).
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	/** package size in bytes */
	public long size;
}
