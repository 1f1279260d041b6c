/*
 * Builds four resource base names, each from a prefix that ObjectUtil.getPackageName derives from
 * this class's fully qualified name, a dot and a fixed file name, and also returns the class
 * itself. All methods are static and keep no state, so they can be called in any order.
 */
package com.m7.wide.hibernate.resources;

import com.m7.util.ObjectUtil;

public class ResourceKeys {
	// Do not directly use these constants
	private static final String RSRC_FILE_NAME = "resources";
	private static final String MAPPING_RSRC_FILE_NAME = "mapping-resources";
	private static final String CONFIG_RSRC_FILE_NAME = "config-resources";
	private static final String ACTION_RSRC_FILE_NAME = "action-resources";

	public static String baseName() {
		// If the prefix is com.m7.wide.hibernate.resources, this returns
		// com.m7.wide.hibernate.resources.resources.
		return ObjectUtil.getPackageName(ResourceKeys.class.getName()) + "." + RSRC_FILE_NAME;
	} 

	public static String mappingBaseName() {
		return ObjectUtil.getPackageName(ResourceKeys.class.getName()) + "." 
			+ MAPPING_RSRC_FILE_NAME;
	} 
	public static String configBaseName() {
		return ObjectUtil.getPackageName(ResourceKeys.class.getName()) + "." 
			+ CONFIG_RSRC_FILE_NAME;
	} 
	
	public static String actionBaseName() {
		return ObjectUtil.getPackageName(ResourceKeys.class.getName()) + "." + ACTION_RSRC_FILE_NAME;
	} 

	public static Class baseClass() {
		return ResourceKeys.class;
	} 
}
