/*
 * Declares the Content table name as a compile-time constant.
 */
@file:JvmName("ContentDaoKt")

package cz.jalmevel.et_importer.data.dao

const val t_content = "Content"
