/*
 * An empty holder used as the element type of AppData's oaidInfo list.
 */
package com.mivadex.mylibrary.bean;

public class OaidInfo {
}
