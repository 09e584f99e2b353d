package com.zenletix.reader.library.core.application;

/**
 * The application's listeners, as the reader hands them to whoever asks for its event bus.
 */
public class EventBus {
}
