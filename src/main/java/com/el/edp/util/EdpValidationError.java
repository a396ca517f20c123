/*
 * One failed check: the field concerned and its operation code.
 */
package com.el.edp.util;

import lombok.Value;

@Value(staticConstructor = "of")
public class EdpValidationError {

  String field;

  EdpCrudOp op;
}
