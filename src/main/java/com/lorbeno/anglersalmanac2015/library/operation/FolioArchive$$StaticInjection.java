/*
 * Fills FolioArchive's static persistence manager from the graph: attach resolves the binding and
 * inject assigns it. FolioArchive.getDao reads that static field, so inject must run before the
 * first DAO request.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * A binding for {@link FolioArchive}'s statics.
 */
public final class FolioArchive$$StaticInjection extends StaticInjection {
    private Binding<PersistenceManager> _persistenceManager;

    @Override
    public void attach(Linker linker) {
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", FolioArchive.class);
    }

    @Override
    public void inject() {
        FolioArchive._persistenceManager = _persistenceManager.get();
    }
}
