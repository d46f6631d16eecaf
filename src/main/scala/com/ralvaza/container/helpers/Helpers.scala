/*
 * Converts a Scala Option to a java.util.Optional, with None becoming empty.
 */
package com.ralvaza.container.helpers

import java.util.Optional

object Helpers {
  object Converters {
    def toOptional[A](option: Option[A]): Optional[A] = option.fold(Optional.empty[A]())(Optional.of(_))
  }
}
