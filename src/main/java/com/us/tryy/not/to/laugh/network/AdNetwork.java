package com.us.tryy.not.to.laugh.network;

/**
 * 
 * @resumen An ad network or house ad: its name, three numbers, a link, two images and a fourth number.
 */
public class AdNetwork {

	private String name;
	private int value1, value2, value3, value4;
	private String link, img, img2;

	public AdNetwork(String name, int value1, int value2, int value3, String link, String img, int value4, String img2) {
		this.name = name;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.link = link;
		this.img = img;
		this.value4 = value4;
		this.img2 = img2;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

	public String getImg2() {
		return img2;
	}
}
