// Stand-in for IndexableRecyclerView's IndexableEntity: an item sorted and grouped by the first letter of its index field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
