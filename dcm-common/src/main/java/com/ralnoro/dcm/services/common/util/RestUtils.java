package com.ralnoro.dcm.services.common.util;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Utility methods used by REST services.
 */
public class RestUtils {

    /**
     * If the request contains an Accept header with version, make sure it matches the required version. If it does not return
     * an error message.
     * 
     * @param headers Request headers.
     * @param requiredVersion Version to be compared with version parameter of any media types in the Accept header.
     * @return Error message if Accept header contains a version and the version does not match the required version;
     *         otherwise null.
     */
    public static String validateVersion(
            @Nonnull
            HttpHeaders headers,
            @Nonnull
            String requiredVersion)
    {
        // Only media types that carry a version parameter are checked; types without one are
        // accepted as they are.
        List<MediaType> accept = headers.getAccept();
        if (accept == null) {
            return null;
        }
        for (MediaType mediaType : accept) {
            String v = mediaType.getParameter("version");
            // The first mismatching version ends the check with an error, even if another media
            // type in the same header names the required version.
            if (v != null && !requiredVersion.equals(v)) {
                return Messages.getMessage("RestService.VersionError.Message.fmt.txt",
                        new Object[] { mediaType.toString(), v });
            }
        }
        return null;
    }

    /**
     * Create ResponseEntity for an error. The ResponseEntity body will be <APIName>Error. 
     * @param headers Response headers.
     * @param err Error.
     * @return ResponseEntity with body set to an error of type APINameError.
     */
    public static ResponseEntity<com.ralnoro.commons.rest.util.Error> newErrorResponseEntity(HttpServletRequest request,
                                                                                         MultiValueMap<String, String> headers,
                                                                                         com.ralnoro.commons.rest.util.Error err)
    {
        // Only the status, code and message of err reach the response; request and headers are not
        // read. HttpStatus.valueOf throws IllegalArgumentException for a code with no HttpStatus
        // constant.
        return ErrorResponseFactory.newResponseEntity(HttpStatus.valueOf(err.getHttpStatusCode()), err.getErrorCode(),
                                                      err.getMessage(), null, null, null, null);
    }

    /**
     * Utility method to check and process for if-unmodified-since header
     * 
     * @param headers HTTP request header
     * @throws RestException if header missing
     */
    public static java.util.Date processIfUnmodifiedSinceHeader(HttpHeaders headers)
                    throws RestException
    {
        try {
            // An empty value list is handled like a missing header. Only the first value is parsed
            // and any further values are ignored.
            List<String> timestamps = headers.get("If-Unmodified-Since");
            if (timestamps == null || timestamps.size() < 1) {
                // A missing header and, below, an unparsable one both give status 400, each with
                // its own code.
                com.ralnoro.commons.rest.util.Error err =
                                new com.ralnoro.commons.rest.util.Error(HttpStatus.BAD_REQUEST.value(),
                                                RestErrorCodes.MISSING_IF_UNMODIFIED_HEADER,
                                                Messages.getMessage("Missing.If.Unmodified.Header.txt"),
                                                new ArrayList<String>(),
                                                Messages.getMessage("Missing.If.Unmodified.Header.remediation.txt"),
                                                null);
                throw new RestException(err);
            }
            return parseHeaderHttpDate(timestamps.get(0));
        }
        catch (IllegalArgumentException e) {
            // The date parser reports text it cannot read as IllegalArgumentException, which
            // becomes a 400 error here.
            com.ralnoro.commons.rest.util.Error err =
                            new com.ralnoro.commons.rest.util.Error(HttpStatus.BAD_REQUEST.value(),
                                            RestErrorCodes.INVALID_IF_UNMODIFIED_HEADER, Messages.getMessage("Invalid.Format.If.Unmodified.Header.txt"),
                                            new ArrayList<String>(),
                                            Messages.getMessage("Invalid.Format.If.Unmodified.Header.remediation.txt"),
                                            null);
            throw new RestException(err);
        }
    }

    /**
     * Parse an HTTP date as a java.util.Date. HTTP dates are specced at Preferred Internet Message Format
     * (https://tools.ietf.org/html/rfc2822#section-3.3).
     * 
     * @param date A date formatted in Internet standard message format.
     * @return The date parsed from the string in default system timezone.
     * @throws IllegalArgumentException if the date could not be parsed or the date is invalid.
     */
    public static java.util.Date parseHeaderHttpDate(String date)
        throws IllegalArgumentException
    {
        // The returned Date is an absolute instant; the offset written in the header is applied
        // while parsing.
        return Timestamp.parseHeaderAsDate(date);
    }

    /**
     * Format a java.util.Date for an HTTP header. HTTP dates are specced at Preferred Internet Message
     * Format(https://tools.ietf.org/html/rfc2822#section-3.3).
     * 
     * @param date A date to format.
     * @return The date formatted for use in an HTTP header.
     */
    public static String formatHeaderHttpDate(java.util.Date date) {
        return Timestamp.headerTimestamp(date);
    }

    /**
     * A null input gives null. Text that does not parse becomes a RuntimeException whose message
     * holds the input string.
     */
    public static java.util.Date getRestFormatedDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        java.util.Date date;
        try {
            date = Timestamp.parseTimestampAsDate(dateString);
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException("Invalid formated date string " + dateString);
        }
        return date;
    }

    /**
     * Counterpart of the String overload; a null date gives null.
     */
    public static String getRestFormatedDate(java.util.Date date) {
        if (date == null) {
            return null;
        }
        return Timestamp.timestamp(date);
    }

    public static void addPagingLink(List<Link> links, String rel, String mediaType, String uri, long newStart) {
        // newStart is appended directly, so uri must already end in "start=". The same path is
        // passed once plain and once prefixed with getBaseURI(), which needs a request bound to
        // the current thread.
        Link link = new Link("GET", rel, uri + newStart, getBaseURI() + uri + newStart);
        link.setType(mediaType);
        links.add(link);
    }

    // addPaginationLinks only needed if all the items are not returned.
    public static void addPaginationLinks(String uri, ResourceCollection<?> collection, String mediaType,
                                          Map<String, String> params) 
    {
        // Links are added to the collection's existing list, so calling this twice on one
        // collection adds every link twice.
        List<Link> links = collection.getLinks();
        // limit, start and count are unboxed in the arithmetic below, so a null in any of them
        // throws NullPointerException.
        Integer limit = collection.getLimit();
        Long start = collection.getStart(); // start index of returned collection

        Long count = collection.getCount(); // Total number of matching items

        // Keys and values are appended as given, in the map's iteration order, without URL
        // encoding.
        StringBuffer requestParams = new StringBuffer();
        boolean first = true;

        if (params != null && params.size() > 0)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (first) {
                    requestParams.append("?").append(key).append("=").append(value);
                    first = false;
                } else
                    requestParams.append("&").append(key).append("=").append(value);
            }
        // The query always ends in "limit=<limit>&start=", so each link only appends its start
        // index. Example: params {name=x} and limit 10 give "?name=x&limit=10&start=".
        if (first)
            requestParams.append("?").append("limit=").append(limit).append("&start=");
        else
            requestParams.append("&").append("limit=").append(limit).append("&start=");

        // The first link always points at start 0.
        long newStart = 0;
        // first: 0..limit
        addPagingLink(links, "first", mediaType, uri + requestParams.toString(), newStart);

        // prev: Math.max(0,start-limit)..start
        // where to start in the full collection
        if (start > 0) {
            // Example: start 25 and limit 10 give prev start 15; start 5 gives 0 rather than -5.
            newStart = Math.max(0, start - limit);
            addPagingLink(links, "prev", mediaType, uri + requestParams, newStart);
        }

        // next: start+limit..min(count, start+limit+limit)
        if (start + limit < count) {
            // Example: start 20, limit 10, count 35 give next start 30; at start 30, 40 is not
            // below 35 and no next link is added.
            newStart = start + limit;
            addPagingLink(links, "next", mediaType, uri + requestParams, newStart);
        }

        // last: Compute number of pages required
        int pageCount = (int)Math.ceil(((double)count) / limit);
        // compute the page that would have start as the beginning element
        newStart = Math.max(0, (pageCount - 1) * limit);
        // Example: count 35 and limit 10 give 4 pages and last start 30; count 30 gives 3 pages
        // and start 20. With count 0 the last start is 0, as the first.
        addPagingLink(links, "last", mediaType, uri + requestParams, newStart);
        collection.setLinks(links);
    }

    /**
     * Get the full URL to the current request, including query information, AND with a trailing '/'.
     * 
     * @param request The current request.
     * @return The full URL to the request with a trailing '/' appended, if necessary.
     */
    public static String appendTrailingSlashToUrl(HttpServletRequest request) {
        // HttpServletRequest.getRequestURL does not include the query string, so the result is the
        // path with a '/' added.
        return appendTrailingSlash(request.getRequestURL().toString());
    }
    
    /**
     * Get the URI to the current request with a trailing '/', excluding any query paramenters
     * Need to use -> getUri ( appendTrailingSlashToUri(request) )
     * @param request The current request.
     * @return The URI to the request with query parameters information removed with a trailing '/' added   
     */
    public static String appendTrailingSlashToUri(HttpServletRequest request) {
        // getRequestURI holds the context path and no query string.
        return appendTrailingSlash(request.getRequestURI());
    }
  
    /**
     * Get the base URL for the current request. This will contain the protocol, server container name (ex. http://myserver.example:8080/)
     * and the context name (ex. /rest).
     * 
     * @return The URL of the current request.
     */
    public static String getBaseURL() {

        // Needs a request bound to the current thread; outside one RequestContextHolder returns
        // null and this line throws NullPointerException.
        HttpServletRequest request =
                        ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        String url = request.getRequestURL().toString();
        String contextName = "/rest";
        int index = url.indexOf("/rest/");
        if (index == -1) {
            index = url.indexOf("/sasui/");
            contextName = "/sasui";
        }
        return url.substring(0, index) + contextName;
    }
    
    
    /**
     * Get the base URI and strip out any context root associated with the same. 
     * This will contain the just the URI for a resource
     * @return The URI of the current request.
     */
    public static String getBaseURI() {
        HttpServletRequest request =  ((ServletRequestAttributes)
                        RequestContextHolder.getRequestAttributes()).getRequest();
        String uri = request.getRequestURI();
        // Example: "/dragonws/sasui/rest/objects" matches "/rest/" first and gives
        // "/dragonws/sasui/rest"; "/dragonws/rest/objects" gives "/dragonws/rest".
        int index = uri.indexOf("/rest/");
        String contextName = "/rest";
        if (index == -1) {
            index = uri.indexOf("/sasui/");
            contextName = "/sasui";
        }
        return uri.substring(0, index) + contextName;
    }
    
    /**
     * Get the partial URI from a full URI by stripping out any context root associated with the same. 
     * This will contain the just the URI of a resource.
     * The URI here is of its general form e.g below
     * /dragonws/sasui/rest/objects/logical-servers
     * or
     * /dragonws/rest/objects/logical-servers
     * 
     * @param requestUri The full URI string.
     * @return The partial URI.
     */
    public static String getUri( String requestUri ) { 
        // The cut is by the length of the current request's base URI, so requestUri must start
        // with that same prefix. Example: "/dragonws/rest/objects/logical-servers" gives
        // "/objects/logical-servers".
        if (null == requestUri || "".equals(requestUri) ) 
            return "";
        else 
            return requestUri.substring(getBaseURI().length());
    }
    
    /**
     * Get the URL of the current request with a trailing '/' appended onto it. This includes query information.
     */
    public static String getUrlWithTrailingSlash() {
        HttpServletRequest request =  ((ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes()).getRequest();
        return appendTrailingSlashToUrl(request);
    }

    /**
     *  Get the URI of the current request with a trailing '/' appended onto it.
     * For query request it removes them and use only the remaining uri for further processing
     */
    public static String getUriWithTrailingSlash() {
        HttpServletRequest request =  ((ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes()).getRequest();
        // The slash is added before the prefix is cut: "/dragonws/rest/objects" gives "/objects/".
        return getUri(appendTrailingSlashToUri(request));
    }


    
    /**
     *  Get the URI of the current request  
     * For query request it removes them and use only the remaining uri for further processing
     */
    public static String getUri() {
        HttpServletRequest request =  ((ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes()).getRequest();
        // Example: "/dragonws/rest/objects/" gives "/objects".
        return getUri(removeTrailingSlashToUri(request));
    }

    /**
     * Appends a trailing slash to the given URL if needed.
     * 
     * @param uri The original URL value.
     * @return The URL with a '/' appended, but only if the given URL didn't end with a '/'.
     */
    public static String appendTrailingSlash(String uri) {
        // Make sure we get a slash at the end of the url
        if (!uri.endsWith("/")) {
            // uri must not be null.
            return uri + "/";
        }
        return uri;
    }

    /**
     * Get the full URL to the current request, including query information, WITHOUT a trailing '/'.
     * 
     * @param request The current request.
     * @return The full URL to the request without a trailing '/' appended, if necessary.
     */
    public static String removeTrailingSlashToUrl(HttpServletRequest request) {
        return removeTrailingSlash(request.getRequestURL().toString());
    }
    
    /**
     * Get the URI to the current request with query parameters removed with a trailing '/' removed
     * @param request The current request.
     * @return The URI to the request with query parameters information removed with a trailing '/' removed   
     */
    public static String removeTrailingSlashToUri(HttpServletRequest request) {
        return removeTrailingSlash(request.getRequestURI());
    }
    
    /**
     * The default instance compares full instants, date and time down to the millisecond.
     */
    private static final  DateTimeComparator DATE_TIME_COMPARATOR = DateTimeComparator.getInstance();
    
    /**
     * return true if the passed in modified date is greater than the date passed in the 
     * in the if-modified-since header string.
     * @param ifNotModifiedSince  the if-modified-since header date string
     * @param origLastModified    the date to be compared
     * @return true if the second date is greater than the first
     */
    public static boolean modifiedSince( String ifNotModifiedSince, 
             java.util.Date origLastModified ) {
       
           // truncate the last modified date to the header's resolution before comparing
            DateTime lastModified = 
                    Timestamp.parseHeaderAsDateTime( Timestamp.headerTimestamp(origLastModified) );
            // The header must match the parser pattern including its zone; text that does not
            // parse throws IllegalArgumentException to the caller.
            DateTime headerDate = Timestamp.parseHeaderAsDateTime(ifNotModifiedSince);
            
           
            // Strictly later only. Example: a last-modified time of 10:00:00.900 is cut to
            // 10:00:00 GMT, so against a header of 10:00:00 GMT this returns false.
            return DATE_TIME_COMPARATOR.compare(lastModified,headerDate)  > 0;
            
    }

    
    

    /**
     * Removes the trailing slash to the given URL if needed.
     * 
     * @param uri The original URL value.
     * @return The URL with no trailing '/' removed if needed.
     */

    public static String removeTrailingSlash(String uri) {
            if (uri.endsWith("/")) {
                // Only one slash is removed: "a//" becomes "a/". uri must not be null.
                return uri.substring(0, uri.length() - 1);
            }
            return uri;
    }
    
    /**
     * Used for validation of names of sas objects
     * @param s
     */
    public static boolean containsWhiteSpaces(String s) {
        boolean containsWhiteSpaces = false;
        
        for (int i=0; i < s.length() ; i++){
            // Each char is tested as a one-character string, so tabs and line breaks count as
            // whitespace. A null s throws NullPointerException, and an empty s gives false.
            String c = String.valueOf(s.charAt(i));
            if (StringUtils.isWhitespace(c)){
                containsWhiteSpaces = true;
                break;
            }
        }
        return containsWhiteSpaces;
        
    }

    public static boolean isValidSasName(String s){
        // 1 to 32 ASCII characters. The first is a letter or '_', and the rest are letters, digits
        // or '_'. Example: "_a1" matches, while "1a" and a 33-character name do not.
        String patternStr = "^[a-zA-Z_]{1}[a-zA-Z_0-9]{0,31}$";
        return Pattern.matches(patternStr, s);
    }
    
    /**
     * Used for validation of names of sas objects
     * 
     */
    public static boolean isStartCharNumeric(String s){
        // Null or blank gives false. Leading whitespace is trimmed first, so " 1a" counts as
        // starting with a digit.
        if ( null == s || s.trim().equals( "" ) )
            return false;
        
        s = s.trim();
        char c = s.charAt(0);
        
        // Only the ASCII digits 0-9 count.
        return CharUtils.isAsciiNumeric(c);
    }
    
    /**
     * Used for validation of names of sas objects
     * 
     */
    public static boolean isAlphanumericWithUnderScore(String s){
        // Null or blank gives false. Only outer whitespace is trimmed: " a_b " passes and "a b"
        // fails.
        if ( null == s || s.trim().equals( "" ) )
            return false;
        
        s = s.trim();

        for (int i=0; i < s.length(); i++){
            char c = s.charAt(i);
            if (!CharUtils.isAsciiAlphanumeric(c) && c != '_') {
                return false;
            }
        }

        return true;
        
    }
}
