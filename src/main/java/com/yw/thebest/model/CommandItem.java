/*
 * Plain holder for one command menu entry. Every field is set and read through its getter and
 * setter with no checks, so values stay exactly as given, null included. type chooses how the
 * entry is used, and config holds the form field specs when type asks for a form.
 */
package com.yw.thebest.model;

/**
 * One command of a device model's command menu.
 */
public class CommandItem {
	private int model;
	private String name;
	private String pic;
	private int type;
	private String command;
	private int request;
	private String config;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** An image URL, or the name of a drawable. */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/** 0 opens a screen, 1 confirms and sends, 2 shows a form. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int getRequest() {
		return request;
	}

	public void setRequest(int request) {
		this.request = request;
	}

	/** Form field specs separated by "|". */
	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}
