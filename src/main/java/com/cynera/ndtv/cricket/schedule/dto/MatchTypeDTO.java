/*
 * Holds one match type; equality and hashing ignore letter case, so hash sets keep one entry per
 * type.
 */
package com.cynera.ndtv.cricket.schedule.dto;

public class MatchTypeDTO {

	public String matchType;

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof MatchTypeDTO)){
			return false;
		}
		
		return matchType.equalsIgnoreCase(((MatchTypeDTO) o).matchType);
	}
	
	@Override
	public int hashCode() {		
		int h = 0;
		for (char c : matchType.toCharArray()) {
			// Upper then lower per char mirrors equalsIgnoreCase, so equal types hash alike.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
		}
		return h;
	}
}
