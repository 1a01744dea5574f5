/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.mivadex.app.bean;

public class OaidInfo {
}
