/*
 * Serves a revision-history file over HTTP. doGet reads the request parameters, getFileContent
 * picks a Spring bean by service name and calls its history method by reflection, and the returned
 * bytes are copied to the response. Only the decision data service combined with the
 * rule-set-version object type yields content; every other combination produces an empty body. Any
 * failure while fetching is rethrown as a ServletException.
 */
package com.ralnoro.dcm.services.common.servlet;

import com.ralnoro.dcm.services.common.util.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * get revision history file
 */

public class GetHistoryRivisionServlet extends HttpServlet {

    private static final String CSV = "CSV";

    private static final String RULESETVERSION = "RULESETVERION";

    private static final String BRM_SAS_DECISION_SERVICE = "SASDecisionDataService";

    private static final long serialVersionUID = -5089683433395180803L;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String objectType = request.getParameter("objectType");
        // A missing or non-numeric objectSk makes Long.valueOf throw NumberFormatException before
        // any lookup is tried.
        Long objectSk = Long.valueOf(request.getParameter("objectSk"));
        String fileType = request.getParameter("fileType");
        String serviceName = request.getParameter("serviceName");
        byte[] fileContent = null;
        try {
            fileContent = getFileContent(objectType, objectSk, fileType, serviceName);
        } catch (Exception e) {
            throw new ServletException(e);
        }
        // The content type is fixed whatever fileType was passed, and getFileContent does not use
        // fileType when building the file.
        response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent);
        byte[] buffer = new byte[1024];
        int length = 0;
        // Copies the bytes in chunks of up to 1024 until read returns -1; for an empty array the
        // loop ends at once.
        while (-1 != (length = inputStream.read(buffer, 0, buffer.length))) {
            response.getOutputStream().write(buffer, 0, length);
        }
    }

    private byte[] getFileContent(String objectType, Long objectSk, String fileType, String serviceName)
            throws Exception {
        List<Object> args = new ArrayList<Object>();
        if (BRM_SAS_DECISION_SERVICE.equals(serviceName)) {
            Object service = ContextHolder.getBean(serviceName);
            if (RULESETVERSION.equals(objectType)) {
                args.add(objectSk);
                args.add(CSV);
                return (byte[]) invokeMethod(service, "getRuleSetVersionRevisionHistory", args);
            }
        }
        return new byte[0];
    }

    private Object invokeMethod(Object owner, String methodName, List<Object> args) throws Exception {
        Class<?> ownerClass = owner.getClass();
        Class<?>[] argsClass = new Class[args.size()];

        for (int i = 0; i < args.size(); i++) {
            argsClass[i] = args.get(i).getClass();
        }

        // getMethod matches parameter types exactly against each argument's runtime class, so the
        // target must declare (Long, String); a method taking a primitive long would not be found,
        // and the NoSuchMethodException reaches doGet.
        Method method = ownerClass.getMethod(methodName, argsClass);
        return method.invoke(owner, args.toArray());
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // delegate the Post to doGet
        doGet(request, response);
    }
}
