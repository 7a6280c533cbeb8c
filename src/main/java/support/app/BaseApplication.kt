package support.app

import android.app.Application

/**
 * Plain Application base that AndroidApplication builds on.
 */
open class BaseApplication : Application()
