/*
 * Factory callback that returns a new YZRepository on every invocation.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.repository.YZRepository

private object RepositoryProvider : () -> YZRepository {
    override fun invoke(): YZRepository = YZRepository()
}
