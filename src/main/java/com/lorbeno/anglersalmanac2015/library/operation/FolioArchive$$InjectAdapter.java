/*
 * Builds and field-injects FolioArchive objects for the dependency graph. attach looks up one
 * binding for each of the seven injected fields and one for Operation's members, and
 * getDependencies reports all eight as members-injection dependencies. get creates an instance
 * through the no-argument constructor and runs injectMembers on it. That method assigns each field
 * from its binding and then injects the inherited Operation fields, so attach must have run first.
 * The static persistence manager field is not set here.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FolioArchive}'s members.
 */
public final class FolioArchive$$InjectAdapter extends Binding<FolioArchive>
        implements MembersInjector<FolioArchive>, Provider<FolioArchive> {
    private Binding<FileUtils> _fileUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<AuthenticationProvider> _authenticationProvider;
    private Binding<LibraryModel> _libraryModel;
    private Binding<BackgroundExecutor> _executor;
    private Binding<DownloadManager> _downloadManager;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<Operation> supertype;

    public FolioArchive$$InjectAdapter() {
        // With both a provide key and a members key, and singleton false, every get call builds a
        // fresh FolioArchive.
        super("com.lorbeno.anglersalmanac2015.library.operation.FolioArchive", "members/com.lorbeno.anglersalmanac2015.library.operation.FolioArchive", false, FolioArchive.class);
    }

    @Override
    public void attach(Linker linker) {
        _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.FileUtils", FolioArchive.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.configuration.SettingsService", FolioArchive.class);
        _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider", FolioArchive.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.model.LibraryModel", FolioArchive.class);
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor", FolioArchive.class);
        _downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.operation.DownloadManager", FolioArchive.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager", FolioArchive.class);
        // The supertype binding is requested with flags that let Operation have no injectable
        // members of its own.
        supertype = (Binding<Operation>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.library.operation.Operation", FolioArchive.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_fileUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_authenticationProvider);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_downloadManager);
        injectMembersBindings.add(_mediaPlaybackManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FolioArchive get() {
        // The protected constructor is reachable because this adapter sits in the same package as
        // FolioArchive.
        FolioArchive result = new FolioArchive();
        // The instance is returned only after its own and its inherited fields are filled.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FolioArchive object) {
        object._fileUtils = _fileUtils.get();
        object._settingsService = _settingsService.get();
        object._authenticationProvider = _authenticationProvider.get();
        object._libraryModel = _libraryModel.get();
        object._executor = _executor.get();
        object._downloadManager = _downloadManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        // Operation's fields are injected after FolioArchive's own seven.
        supertype.injectMembers(object);
    }

}
