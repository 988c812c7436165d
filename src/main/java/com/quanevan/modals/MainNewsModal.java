package com.quanevan.modals;

/**
 * Holds one news item from getMainNews. Every field, including the id and the date, is kept as the
 * raw JSON string, with no parsing or checking here.
 */
public class MainNewsModal {
		
	/**
	 * The _s, _e and _t variants are separate values, each set and read on its own. Nothing here
	 * keeps them in step.
	 */
	private String NewsID;
	private String Header_text_s;
	private String Header_text_e;
	private String Header_text_t;
	private String Short_news_s;
	private String Short_news_e;
	private String Short_news_t;
	private String ViewMore;
	private String Main_news_s;
	private String Main_news_e;
	private String Main_news_t;
	private String img_path;
	private String Uv_ID;
	/**
	 * AddedDate stays text as sent, so comparing or sorting by it compares strings, not dates.
	 */
	private String AddedDate;

	/**
	 * The argument order must match the key order GetFromJson passes. Every parameter is a String,
	 * so swapping two of them still compiles and silently fills the wrong field.
	 */
	public MainNewsModal(String newsID, String header_text_s,
			String header_text_e, String header_text_t, String short_news_s,
			String short_news_e, String short_news_t, String viewMore,
			String main_news_s, String main_news_e, String main_news_t,
			String img_path, String uv_ID, String addedDate) {
		super();
		NewsID = newsID;
		Header_text_s = header_text_s;
		Header_text_e = header_text_e;
		Header_text_t = header_text_t;
		Short_news_s = short_news_s;
		Short_news_e = short_news_e;
		Short_news_t = short_news_t;
		ViewMore = viewMore;
		Main_news_s = main_news_s;
		Main_news_e = main_news_e;
		Main_news_t = main_news_t;
		// this. is needed here because the parameter has the same name as the field. Without it,
		// the parameter would be assigned to itself and the field would stay null.
		this.img_path = img_path;
		Uv_ID = uv_ID;
		AddedDate = addedDate;
	}

	/**
	 * @return the newsID
	 */
	public String getNewsID() {
		return NewsID;
	}

	/**
	 * @param newsID the newsID to set
	 */
	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	/**
	 * @return the header_text_s
	 */
	public String getHeader_text_s() {
		return Header_text_s;
	}

	/**
	 * @param header_text_s the header_text_s to set
	 */
	public void setHeader_text_s(String header_text_s) {
		Header_text_s = header_text_s;
	}

	/**
	 * @return the header_text_e
	 */
	public String getHeader_text_e() {
		return Header_text_e;
	}

	/**
	 * @param header_text_e the header_text_e to set
	 */
	public void setHeader_text_e(String header_text_e) {
		Header_text_e = header_text_e;
	}

	/**
	 * @return the header_text_t
	 */
	public String getHeader_text_t() {
		return Header_text_t;
	}

	/**
	 * @param header_text_t the header_text_t to set
	 */
	public void setHeader_text_t(String header_text_t) {
		Header_text_t = header_text_t;
	}

	/**
	 * @return the short_news_s
	 */
	public String getShort_news_s() {
		return Short_news_s;
	}

	/**
	 * @param short_news_s the short_news_s to set
	 */
	public void setShort_news_s(String short_news_s) {
		Short_news_s = short_news_s;
	}

	/**
	 * @return the short_news_e
	 */
	public String getShort_news_e() {
		return Short_news_e;
	}

	/**
	 * @param short_news_e the short_news_e to set
	 */
	public void setShort_news_e(String short_news_e) {
		Short_news_e = short_news_e;
	}

	/**
	 * @return the short_news_t
	 */
	public String getShort_news_t() {
		return Short_news_t;
	}

	/**
	 * @param short_news_t the short_news_t to set
	 */
	public void setShort_news_t(String short_news_t) {
		Short_news_t = short_news_t;
	}

	/**
	 * @return the viewMore
	 */
	public String getViewMore() {
		return ViewMore;
	}

	/**
	 * @param viewMore the viewMore to set
	 */
	public void setViewMore(String viewMore) {
		ViewMore = viewMore;
	}

	/**
	 * @return the main_news_s
	 */
	public String getMain_news_s() {
		return Main_news_s;
	}

	/**
	 * @param main_news_s the main_news_s to set
	 */
	public void setMain_news_s(String main_news_s) {
		Main_news_s = main_news_s;
	}

	/**
	 * @return the main_news_e
	 */
	public String getMain_news_e() {
		return Main_news_e;
	}

	/**
	 * @param main_news_e the main_news_e to set
	 */
	public void setMain_news_e(String main_news_e) {
		Main_news_e = main_news_e;
	}

	/**
	 * @return the main_news_t
	 */
	public String getMain_news_t() {
		return Main_news_t;
	}

	/**
	 * @param main_news_t the main_news_t to set
	 */
	public void setMain_news_t(String main_news_t) {
		Main_news_t = main_news_t;
	}

	/**
	 * @return the img_path
	 */
	public String getImg_path() {
		return img_path;
	}

	/**
	 * @param img_path the img_path to set
	 */
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	/**
	 * @return the uv_ID
	 */
	public String getUv_ID() {
		return Uv_ID;
	}

	/**
	 * @param uv_ID the uv_ID to set
	 */
	public void setUv_ID(String uv_ID) {
		Uv_ID = uv_ID;
	}

	/**
	 * @return the addedDate
	 */
	public String getAddedDate() {
		return AddedDate;
	}

	/**
	 * @param addedDate the addedDate to set
	 */
	public void setAddedDate(String addedDate) {
		AddedDate = addedDate;
	}
	
	

	

	
}
