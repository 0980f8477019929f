// Stand-in for the Baidu Map SDK's offline download state of one city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

	public static final int DOWNLOADING = 1;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	/** downloaded share, 0..100 */
	public int ratio;
	public int status;
}
