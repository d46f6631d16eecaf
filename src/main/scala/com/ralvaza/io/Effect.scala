/*
 * Runs ZIO tasks synchronously on one shared runtime, rethrowing failures as exceptions.
 */
package com.ralvaza.io

import scalaz.zio.{DefaultRuntime, Task}

object Effect {
  val runtime = new DefaultRuntime {}

  def unsafeRun[A](zio: Task[A]): A =
    Effect.runtime.unsafeRunSync(zio).getOrElse(c => throw c.squash)

}
