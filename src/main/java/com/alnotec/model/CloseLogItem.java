package com.alnotec.model;

/**
 * An entry of the coach's close log, known by its id; the shown fields are those of Card2.
 */
public class CloseLogItem extends Card2 {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
