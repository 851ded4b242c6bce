/*
 * Holds byte counts for a download: the total plus the downloaded, validated and extracted
 * amounts. Only the downloaded count has a setter. override copies all four counts into another
 * instance, taking each one from its argument when that is non-null and from this instance
 * otherwise. equals and hashCode use all four counts, so two progress values are equal exactly
 * when every count matches.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

public class DownloadProgress
{
    private long _totalBytes           = 0;
    private long _bytesDownloaded = 0;
    private long _bytesValidated = 0;
    private long _bytesExtracted = 0;

    public DownloadProgress(long totalBytes)
    {
        super();
        _totalBytes = totalBytes;
    }

    protected void setBytesDownloaded(long downloaded)
    {
        this._bytesDownloaded = downloaded;
    }

    public long getTotalBytes()
    {
        return _totalBytes;
    }

    public long getBytesDownloaded()
    {
        return _bytesDownloaded;
    }

    public long getBytesValidated()
    {
        return _bytesValidated;
    }

    public long getBytesExtracted()
    {
        return _bytesExtracted;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does,
        // then mixed in with the prime 31.
        result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }

    /**
     * Writes into other, not this; for example override(p, null, 500L, null, null) gives p this
     * instance's total, validated and extracted counts with 500 bytes downloaded.
     */
    protected void override(DownloadProgress other, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated){
        other._totalBytes = totalBytes != null ? totalBytes : _totalBytes;
        other._bytesDownloaded = bytesDownloaded != null ? bytesDownloaded : _bytesDownloaded;
        other._bytesValidated = bytesValidated != null ? bytesValidated : _bytesValidated;
        other._bytesExtracted = bytesExtracted != null ? bytesExtracted : _bytesExtracted;
    }
}
