package com.quanevan.modals;

/**
 * One video entry from getYoutubeVideos. All four values are the JSON strings as received, and
 * DatetimeStr is not parsed.
 */
public class YoutubeVideoModal {
	
	private String VideoID;
	private String Header;
	private String HeaderDesc;
	private String DatetimeStr;
	
	/**
	 * The order is id, header, description, date. All four are Strings, so a swapped call compiles
	 * without warning.
	 */
	public YoutubeVideoModal(String videoID, String header, String headerDesc,
			String datetimeStr) {
		super();
		VideoID = videoID;
		Header = header;
		HeaderDesc = headerDesc;
		DatetimeStr = datetimeStr;
	}

	/**
	 * @return the videoID
	 */
	public String getVideoID() {
		return VideoID;
	}

	/**
	 * @param videoID the videoID to set
	 */
	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	/**
	 * @return the header
	 */
	public String getHeader() {
		return Header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(String header) {
		Header = header;
	}

	/**
	 * @return the headerDesc
	 */
	public String getHeaderDesc() {
		return HeaderDesc;
	}

	/**
	 * @param headerDesc the headerDesc to set
	 */
	public void setHeaderDesc(String headerDesc) {
		HeaderDesc = headerDesc;
	}

	/**
	 * @return the datetimeStr
	 */
	public String getDatetimeStr() {
		return DatetimeStr;
	}

	/**
	 * @param datetimeStr the datetimeStr to set
	 */
	public void setDatetimeStr(String datetimeStr) {
		DatetimeStr = datetimeStr;
	}
	
	

}
