/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class RgionTreeEntity implements Serializable {
}
