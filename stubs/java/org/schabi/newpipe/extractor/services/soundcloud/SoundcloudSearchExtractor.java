/*
 * Stand-in for NewPipe Extractor's SoundCloud search extractor. The app only declares a field of this
 * type and never makes one, so there is nothing to search here.
 */
package org.schabi.newpipe.extractor.services.soundcloud;

public class SoundcloudSearchExtractor {
}
