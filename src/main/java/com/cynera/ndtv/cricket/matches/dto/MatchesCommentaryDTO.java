/*
 * Wraps the list of commentary entries in one public field.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class MatchesCommentaryDTO {

	public ArrayList<CommentaryDTO> Commentary;
}
