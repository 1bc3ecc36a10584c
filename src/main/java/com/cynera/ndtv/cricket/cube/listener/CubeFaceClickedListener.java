package com.cynera.ndtv.cricket.cube.listener;

/**
 * Told when a cube face that links to a match is opened. type is "L" for a live match and "R"
 * for the others, as BaseActivity sends it.
 */
public interface CubeFaceClickedListener {

    void onCubeFaceClicked(String type, String link, String title, String matchId);
}
