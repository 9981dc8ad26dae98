package com.cytaro.youtubeFrag;

/**
 * The YouTube tab. It is SoundCloudSearchFragment, the fragment that searches YouTube, under the
 * name the tab uses.
 */
public final class YoutubeSearchFragment extends SoundCloudSearchFragment {
}
