/*
 * Masks credential values in a connection string, keeping its first two colon tokens and
 * rebuilding the semicolon-separated key=value pairs after them.
 */
package com.ralvaza.container.monitoring

object MonitoringHelpers {
  def mangleConnectionString(connectionString: String): String = {
    lazy val secretParams = Seq("oauthclientsecret", "rtk", "username", "password", "pass")
    val tokens = connectionString.split(":")
    if (tokens.length >= 3) {
      val (jdbc, provider) = (tokens(0), tokens(1))
      val payload = connectionString.stripPrefix(s"$jdbc:$provider:")
      // Parameters without a value are dropped; secret values are masked
      val mangled = payload.split(";").map { (param: String) =>
        // split drops trailing empty strings, so "pass=" has no value and vanishes, while "a=b=c"
        // keeps only b.
        val parts = param.split("=")
        for {
          key <- parts.headOption
          value <- parts.lift(1)
        } yield (key, value)
      }.flatMap {
        _.map { case (key, value) =>
          // The key is trimmed and lowercased before matching, so " Password" is masked.
          if (secretParams.contains(key.trim.toLowerCase))
            (key, "***")
          else
            (key, value)
        }
      }.map {
        // Every pair ends with a semicolon, so "a=1;b=2" becomes "a=1;b=2;".
        case (key, value) => s"$key=$value;"
      }.mkString
      s"$jdbc:$provider:$mangled"
    } else "***"
  }
}
