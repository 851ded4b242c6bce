/*
 * Loads an article's Folio.xml manifest from the article's root folder and applies the parsed
 * descriptor to the article as one Operation unit of work. The constructor fixes the article and
 * binding flag and makes the article the operation's owner. The injected fields supply file
 * access, stream creation, parsing and logging, so doWork needs injection to have happened first.
 * A missing manifest or a parse failure is reported to the logging service as an article error
 * with its own error type, written to the debug log and rethrown.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioReaderException;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.logging.LoggingService;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.vo.ArticleDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void>
{
    @Inject
    LoggingService _loggingService;
    @Inject
    FileUtils _fileUtils;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    FolioXmlReader _folioXmlReader;
    @Inject
    StreamFactory _streamFactory;

    private Article _article;
    /**
     * Only passed through to the folio reader; nothing else in this class reads it.
     */
    boolean _isRightBinding = false;

    public ArticleParse(Article article, boolean isRightBinding)
    {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;
        setOwner(article);
    }

    @Override
    public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable
    {
        try
        {
            File articleFolder = _article.getRoot();

            // The path joins the article folder's absolute path, the platform separator and
            // Folio.xml, so a folder /data/a1 gives /data/a1/Folio.xml.
            File descriptorManifest = _fileUtils.createFile(articleFolder.getAbsolutePath() + File.separatorChar + "Folio.xml");

            InputStream fileInputStream = _streamFactory.createFileInputStream(descriptorManifest);

            ArticleDescriptor descriptor = _folioXmlReader.readArticleFolioXml(fileInputStream, articleFolder, _isRightBinding);

            // A failed create, open or read never reaches this update, so the article is not
            // updated by a failed parse.
            _article.updateWith(_key, descriptor);
        }
        catch (FileNotFoundException e)
        {
            // Any FileNotFoundException from the try block is reported as missing data; exceptions
            // of other types are not caught here.
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();

            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", (Object) null);
            // Rethrowing after the report lets whatever runs the operation still see the failure.
            throw e;
        }
        catch (FolioReaderException e)
        {
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();

            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            // Same as above: the parse error is reported and then passed on unchanged.
            throw e;
        }
    }
}
