/*
 * Describes a name source by its name.
 */
package com.el.edp.cds.api.java;

import lombok.Value;

@Value(staticConstructor = "of")
public class EdpNameSourceMeta {

  String name;
}
