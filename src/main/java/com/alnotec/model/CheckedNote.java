/*
 * A title and content with a checked flag.
 */
package com.alnotec.model;

/**
 * A price level with its checked state.
 */
public class CheckedNote {

	private String title;
	private String content;
	/**
	 * A boxed Boolean that is null until set; unboxing it into a boolean before then throws a
	 * NullPointerException.
	 */
	private Boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}
}
