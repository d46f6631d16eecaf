/*
 * Wraps a list of date-pattern strings in one immutable case class.
 */
package com.ralvaza.shared.configuration

object TransformationConfig {
  /**
   * Accepts any list, including an empty one; nothing here validates the patterns.
   */
  case class TypesTransformation(
                                datePatterns: List[String]
                                )

}
