/*
 * Unchecked exception that carries a refused operation code as its message.
 */
package com.el.edp.util;

import lombok.Getter;

@Getter
public class EdpOpException extends RuntimeException {

  private final EdpCrudOp op;

  public EdpOpException(EdpCrudOp op) {
    super(op.name());
    this.op = op;
  }
}
