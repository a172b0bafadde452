/*
 * Holds the REST form of a data source, marshalled as the XML root element "datasource" with a
 * required version attribute. The DTO constructor copies id, name and description, wraps the
 * library and metadata table in group and data references, and builds links. The self, delete and
 * update links point at the URL-encoded id under the dataSources path, while the data and
 * dataGroup links carry both the path and the full form of the given table and library URLs. Links
 * live in a Links wrapper: getLinks exposes its list for XML, setLinks wraps an incoming list, and
 * setLinksInternal stores a wrapper directly and is ignored by Jackson.
 */
package com.ralnoro.dcm.datasources.rest.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "datasource")
public class DatasourceTwoRest implements Serializable {

   public static final String DATASOURCES = "dataSources";
   public static final String DATASOURCES_PATH = "/" + DATASOURCES + "/";
   private static final long serialVersionUID = -2758024148238337670L;

   /**
    * Starts at 1 for every new instance and is emitted as a required XML attribute.
    */
   private Integer version = 1;

   private String id;

   private String name;

   private String description;

   private DataReference data;

   private DataGroupReference dataGroup;

   private Links links;

   /**
    * Gives a no-argument instance a link wrapper instead of null, so getLinks goes through the
    * wrapper rather than returning null.
    */
   public DatasourceTwoRest() {
      setLinksInternal(new Links());
   }

   public DatasourceTwoRest(DataSourceDTO dsIn, String tableUrl, String libraryUrl) {
      setId(dsIn.getGUID());
      setName(dsIn.getName());
      setDescription(dsIn.getDescription());
      DataGroupReference group = new DataGroupReference("SASMetadataLibrary", dsIn.getLibrary());
      setDataGroup(group);
      DataReference data = new DataReference("SASMetadataTable", dsIn.getMetadataName(), dsIn.getUid());
      setData(data);

      Links links = new Links();
      if (links.size() == 0) {
         // Any exception in this block stops the adding of links, whether it comes from encoding a
         // null id or from a URL with no slash past the scheme. Links added before it are kept and
         // still stored below.
         try {
            Link link = new Link("GET", "self", "/" + DATASOURCES + "/" + sanitizerId(getId()));
            links.add(link);
            link = new Link("DELETE", "delete", "/" + DATASOURCES + "/" + sanitizerId(getId()));
            links.add(link);
            link = new Link("PUT", "update", "/" + DATASOURCES + "/" + sanitizerId(getId()));
            links.add(link);
            link = new Link("GET", "data", tableUrl.substring(tableUrl.indexOf('/', ("http://").length() + 1)), tableUrl);
            links.add(link);
            link = new Link("GET", "dataGroup", libraryUrl.substring(libraryUrl.indexOf('/', ("http://").length() + 1)), libraryUrl);
            links.add(link);
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      setLinksInternal(links);
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @JsonIgnore
   public void setLinksInternal(@Nullable Links links) {
      this.links = links;
   }

   public void setLinks(@Nullable List<Link> links) {
      this.links = (links == null) ? null : new Links(links);
   }

   @XmlElementWrapper(name = "links")
   @XmlElement(name = "link", required = false)
   public List<Link> getLinks() {
      return (links == null) ? null : links.getLinks();
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getDescription() {
      return description;
   }

   public void setVersion(Integer version) {
      this.version = version;
   }

   @XmlAttribute(required = true)
   public Integer getVersion() {
      return version;
   }

   public DataReference getData() {
      return data;
   }

   public void setData(DataReference data) {
      this.data = data;
   }

   public DataGroupReference getDataGroup() {
      return dataGroup;
   }

   public void setDataGroup(DataGroupReference dataGroup) {
      this.dataGroup = dataGroup;
   }

   /**
    * Uses form encoding, so "a b/c" becomes "a+b%2Fc". It throws on a null id.
    */
   private String sanitizerId(String id) throws Exception {
      return URLEncoder.encode(id, "UTF-8");
   }

}
