/*
 * Field injector for ArticleParse, with no way to construct one. attach resolves one binding for
 * each injected field plus the Operation members binding, and getDependencies reports them to the
 * graph. injectMembers copies each resolved instance into the object, then lets the Operation
 * binding fill the inherited fields. attach must run before injectMembers, since the binding
 * fields stay null until then.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.logging.LoggingService;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link ArticleParse}'s members.
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse>
        implements MembersInjector<ArticleParse> {
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<StreamFactory> _streamFactory;
    private Binding<FileUtils> _fileUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<LoggingService> _loggingService;
    private Binding<Operation> supertype;

    public ArticleParse$$InjectAdapter() {
        // The null provide key means the graph cannot construct an ArticleParse; callers build it
        // with its own constructor and only hand it here for field injection.
        super(null, "members/com.lorbeno.anglersalmanac2015.library.operation.ArticleParse", false, ArticleParse.class);
    }

    @Override
    public void attach(Linker linker) {
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader", ArticleParse.class);
        _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory", ArticleParse.class);
        _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.FileUtils", ArticleParse.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", ArticleParse.class);
        _loggingService = (Binding<LoggingService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.logging.LoggingService", ArticleParse.class);
        // The two extra flags relax the checks on the Operation binding, so Operation need not
        // declare injectable members of its own.
        supertype = (Binding<Operation>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.library.operation.Operation", ArticleParse.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into the members-injection set and none into getBindings, because
        // this adapter only injects fields and never calls a constructor.
        injectMembersBindings.add(_folioXmlReader);
        injectMembersBindings.add(_streamFactory);
        injectMembersBindings.add(_fileUtils);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_loggingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ArticleParse object) {
        object._folioXmlReader = _folioXmlReader.get();
        object._streamFactory = _streamFactory.get();
        object._fileUtils = _fileUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._loggingService = _loggingService.get();
        // Superclass fields are filled last, after this class's own five fields.
        supertype.injectMembers(object);
    }

}
