// Stand-in for the RaltaTia SDK's com.raltatia.sdk.framework.TUException (not served by any registry):
// an SDK failure wrapping its cause.
package com.raltatia.sdk.framework

class TUException(val exception: Exception?) : Exception(exception)
