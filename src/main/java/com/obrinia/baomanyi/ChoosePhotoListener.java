/*
 * Callback pair that lets a caller either take a new photo or pick an existing one.
 */
package com.obrinia.baomanyi;

public interface ChoosePhotoListener {
	public void takePhoto();
	public void choosePhoto();
}
