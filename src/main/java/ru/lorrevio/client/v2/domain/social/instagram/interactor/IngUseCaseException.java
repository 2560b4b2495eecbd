package ru.lorrevio.client.v2.domain.social.instagram.interactor;

/**
 * Unchecked, so it passes through doAction without a throws clause: the Instagram request failed
 * or answered with an error.
 */
public class IngUseCaseException extends RuntimeException {
}
