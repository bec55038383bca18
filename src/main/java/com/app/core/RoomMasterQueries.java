/*
 * Builds an SQL statement that inserts or replaces row id 42 of room_master_table, placing the
 * given identity hash inside single quotes.
 */
package com.app.core;

public class RoomMasterQueries {
        public static String buildIdentityInsert(String identityHash) {
            return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '"
                    + identityHash + "')";
        }
}
