/*
 * Plain holder for one story. The defaults describe a new story: number, photos and stage at 0,
 * titled MyStory, back camera, flash on auto.
 */
package com.prineren.camera.photo.story.free;

/**
 * One story in progress. PicTakenActiity stores it as "stage captured title camera flash", split
 * on spaces, so the title, camera and flash are single words.
 */
public class MyStoryAll {
	private int storyNumber;
	/**
	 * The defaults give the record's last three words, so one photo taken on a new story is stored
	 * as "1 1 MyStory back auto".
	 */
	private String storyTitle = "MyStory";
	private int capturedPhotos;
	private int currentStage;
	private String flashstatus = "auto";
	private String usingCamera = "back";

	public MyStoryAll() {
	}

	/**
	 * Fills every field from its arguments; storyEffect is taken but has no field.
	 */
	public MyStoryAll(int storyNumber, String storyTitle, int storyEffect, int capturedPhotos,
			int currentStage, String flashstatus, String usingCamera) {
		this.storyNumber = storyNumber;
		this.storyTitle = storyTitle;
		this.capturedPhotos = capturedPhotos;
		this.currentStage = currentStage;
		this.flashstatus = flashstatus;
		this.usingCamera = usingCamera;
	}

	/**
	 * Only number, stage and photo count have setters, so title, camera and flash keep their
	 * construction values.
	 */
	public int getStoryNumber() {
		return storyNumber;
	}

	public void setStoryNumber(int storyNumber) {
		this.storyNumber = storyNumber;
	}

	public int getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(int currentStage) {
		this.currentStage = currentStage;
	}

	public int getCapturedPhotos() {
		return capturedPhotos;
	}

	public void setCapturedPhotos(int capturedPhotos) {
		this.capturedPhotos = capturedPhotos;
	}

	public String getStoryTitle() {
		return storyTitle;
	}

	public String getUsingCamera() {
		return usingCamera;
	}

	public String getFlashstatus() {
		return flashstatus;
	}
}
