/*
 * Turns a code into a display name and describes its own source.
 */
package com.el.edp.cds.spi.java;

import com.el.edp.cds.api.java.EdpNameSourceMeta;

public interface EdpNameSource {

  EdpNameSourceMeta getSourceMeta();

  String resolveName(String code);
}
