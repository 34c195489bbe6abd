/*
 * A singleton function that enables Option.ENABLED on the given builder.
 */
package com.belretec.messenger.support

object OptionsConfigurer : Function1<OptionsBuilder, Unit> {
  override fun invoke(builder: OptionsBuilder) {
    builder.enable(Option.ENABLED)
  }
}
