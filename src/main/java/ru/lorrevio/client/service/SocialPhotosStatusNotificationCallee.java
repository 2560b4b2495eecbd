/*
 * Names who asked for a social-photo upload; callers pass it as its ordinal.
 */
package ru.lorrevio.client.service;

public enum SocialPhotosStatusNotificationCallee {
	USER_PHOTOS,
	CHAT_ATTACHMENTS;

}
