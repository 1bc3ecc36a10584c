/*
 * Top-level configuration: a list of navigation entries plus custom api entries keyed by integer.
 */
package com.cynera.ndtv.cricket.common.dto;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Root;

@Root(strict = false )
public class Configuration{

    public ArrayList<Navigation> navigation;
    public HashMap<Integer, Api> customapis;

}
