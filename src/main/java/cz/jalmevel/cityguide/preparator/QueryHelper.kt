/*
 * Builds Room raw queries over the Section table that return a section together with its children,
 * treating HEADER sections as groups to look through. getSections uses a fixed one-level UNION.
 * getSectionsQueryString builds a recursive CTE that follows HEADER sections to any depth.
 */
package cz.jalmevel.cityguide.preparator

import androidx.sqlite.db.SimpleSQLiteQuery
import cz.jalmevel.cityguide.constant.SectionType

class QueryHelper {

    companion object {

        /**
         * Matches the section itself or any HEADER whose parent is that section, so it takes two
         * placeholders.
         */
        private val singleSectionQuery =
            "SELECT * FROM Section WHERE (guid = ? OR (type = ${SectionType.HEADER.value} AND sectionSection = ?))"

        private val childSectionsQuery =
            "SELECT S2.* FROM  (" + singleSectionQuery + ") AS S1 JOIN Section AS S2 ON S1.guid = S2.sectionSection"

        private val sectionsQuery =
            " $singleSectionQuery UNION $childSectionsQuery ORDER BY SortIndex"

        /**
         * Vybere podsekce.
         */
        fun getSections(sectionId: Long): SimpleSQLiteQuery {
            // Four arguments are needed because sectionsQuery embeds singleSectionQuery twice,
            // each with two placeholders.
            return SimpleSQLiteQuery(sectionsQuery, arrayOf(sectionId, sectionId, sectionId, sectionId))
        }

        fun getSectionsForSection(parentSectionGuid: Long): SimpleSQLiteQuery {
            return SimpleSQLiteQuery(getSectionsQueryString(parentSectionGuid),
                arrayOf(parentSectionGuid, parentSectionGuid))
        }

        private fun getSectionsQueryString(guid: Long = -1): String {
            val columns = listOf("guid", "iconId", "color", "sortIndex", "subtitle", "sectionSection", "title",
                                 "type", "url", "thumbnailPath", "thumbnailUrl", "iconUrl")
            val columnsSession = columns.joinToString(separator = ", ")
            val columnsFrom = columns.joinToString(separator = ", ") { "Z.$it" }
            return "WITH RECURSIVE SecX($columnsSession) AS\n" +
                   "(SELECT $columnsSession\n" +
                   "FROM Section\n" +
                   (if (guid > 0) "WHERE guid = ? OR sectionSection = ?\n" else "WHERE type = ${SectionType.DASHBOARD.value}\n") +
                   "UNION ALL\n" +
                   "SELECT $columnsFrom\n" +
                   "FROM Section AS Z\n" +
                   "INNER JOIN\n" +
                   "SecX AS N\n" +
                   "ON N.guid = Z.sectionSection\n" +
                   "WHERE N.type = ${SectionType.HEADER.value})\n" +
                   "SELECT * FROM SecX"
        }

        /** Vybere sekce do dashboardu - umoznuje nekonecne zanoreni */
        val dashboardSections by lazy { SimpleSQLiteQuery(getSectionsQueryString(), arrayOf()) }

    }
}
