/*
 * Data access contract for resolving ids of entities, deleting by id and listing ids per tab.
 */
package com.app.core;

import java.util.List;

public interface TsDao {
  long[] resolveIds(TsEntity... updated);

  void deleteById(int id);

  List<Integer> queryIds(int tabId);
}
