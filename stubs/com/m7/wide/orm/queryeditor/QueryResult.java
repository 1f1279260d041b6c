// Stand-in for the host IDE framework: the rows or the error of one ORM query, with its SQL.
package com.m7.wide.orm.queryeditor;

import java.util.List;

public class QueryResult
{
   private List mResults;
   private String mQuery;
   private String[] mSqls;
   private Throwable mError;

   public QueryResult(List results, String query, String[] sqls) {
      mResults = results;
      mQuery = query;
      mSqls = sqls;
   }

   public QueryResult(Throwable error, String[] sqls) {
      mError = error;
      mSqls = sqls;
   }

   public List getResults() {
      return mResults;
   }

   public String getQuery() {
      return mQuery;
   }

   public String[] getSqls() {
      return mSqls;
   }

   public Throwable getError() {
      return mError;
   }
}
