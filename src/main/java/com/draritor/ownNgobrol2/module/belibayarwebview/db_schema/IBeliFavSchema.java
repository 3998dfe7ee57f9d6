package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

/**
 * Schema marker for buy (beli) favourites. belibayar.db keeps no separate table for them: they are
 * rows of the shared table named in IBeliBayarFavSchema.
 */
public interface IBeliFavSchema {
}
