package com.ralvaza.container.staging.management
import com.twitter.util.Closable

import scala.language.higherKinds

/**
 * F is the result wrapper; FinagleService uses it with Future.
 */
trait StagingManagementService[+F[_]] {

  def asClosable: Closable = Closable.nop
}
