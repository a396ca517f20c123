package com.el.edp.util;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a refused operation with HTTP 400 and its op in the header {@code el-result-code}.
 */
@RestControllerAdvice
public class EdpOpExceptionHandler {

  @ExceptionHandler(EdpOpException.class)
  ResponseEntity<Void> handle(EdpOpException e) {
    return ResponseEntity.badRequest().header("el-result-code", e.getOp().name()).build();
  }
}
